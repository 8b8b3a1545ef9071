/*
 * Streams a byte array to a device at a given IP over UDP in numbered chunks of up to 1024 bytes,
 * one chunk at a time, and reports progress through UpdatePlugListener. A Handler on the
 * constructing thread runs a state machine: message 0 sizes the next chunk, message 1 hands the
 * send-and-wait Runnable to a single-thread executor, and the reply or timeout comes back as a
 * message that advances, retries or aborts. Both threads share the read position, checksum and
 * chunk-size fields. After the last data chunk, an end packet with the total length and running
 * checksum is sent, and its acknowledgement completes the update.
 */
package com.galvinix.home.service;

import android.os.Handler;
import android.os.Message;

import com.galvinix.home.lib.Config;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePlugThreadSmartLink {
	private String mSn = "";
	/**
	 * Handler message codes for a parsed reply, an aborted update and a receive timeout; 0, 1 and
	 * 100 are used as plain literals beside them.
	 */
	private final int UPDATE_PLUG = 0x1001;
	private final int PARSE_FAILURE = 0x1002;
	private final int REQUEST_TIMEOUT = 0x1003;

	/**
	 * 一个UDP包中的数据长度
	 */
	private static final int PACKAGE_SIZE = 1024;

	/**
	 * 当前包发送的字节数
	 */
	int short_progress = 0;

	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	/**
	 * 已发送数据的累计校验和
	 */
	int sum = 0;
	/**
	 * 当前发送的是第几个包
	 */
	int mCurrentPackage = 0;
	/**
	 * Total byte count, compared with mSize to choose between the one-byte and four-byte
	 * chunk-number header.
	 */
	private long arrayCount;

	private DatagramSocket udpSocket;
	/**
	 * UDP 服务器地址
	 */
	InetAddress serverAddress = null;
	DatagramPacket packet = null;
	private DatagramPacket recPacket = null;

	String mIp = "";
	byte[] array_two;
	/**
	 * Size of the last data chunk; 0 means that chunk is a full PACKAGE_SIZE.
	 */
	private int remainder;// 余数

	/**
	 * 分组总数
	 */
	private int length;

	private int mFailureCount = 0;
	private int mTimeOut = 0;

	/**
	 * Opens the socket and queues message 0, so sending starts once the Handler's Looper runs;
	 * length counts data chunks, so length 3 with remainder 452 sends 1024, 1024 and 452 bytes,
	 * then the end packet as chunk 4.
	 */
	public UpdatePlugThreadSmartLink(String sn, byte[] array, int length, int remainder, String ip) {
		mSn = sn;
		mIp = ip;
		array_two = array;
		this.remainder = remainder;
		this.length = length;
		arrayCount = array_two.length;
		initSocket();
		handler.sendEmptyMessage(0);
	}

	/**
	 * Handler(Callback) binds to the constructing thread's Looper, so the object must be built on
	 * a Looper thread, and every state change below runs there.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mCurrentPackage++;
				// Past the last data chunk, the end packet needs offset+5 payload bytes: 27 bytes
				// total in short-header mode, 33 in long-header mode, using the offset left by the
				// previous send.
				if (mCurrentPackage - length >= 1) {
					System.out.println("发结束包之前的CheckSum===" + sum);
					short_progress = offset + 5;
					handler.sendEmptyMessage(1);
				} else {
					if (mCurrentPackage < length) {
						short_progress = PACKAGE_SIZE;
					} else {
						if (remainder == 0) {
							short_progress = PACKAGE_SIZE;
						} else {
							short_progress = remainder;
						}
						System.out.println("发送最后剩余的包、、、、、、、" + short_progress);
					}
					handler.sendEmptyMessage(1);
				}
				break;
			case 1:
				if (!executorService.isShutdown()) {
					executorService.execute(runnable);
				}
				break;
			case 100:
				// The first byte of the reply payload is skipped before the rest is read as text.
				String results = new String(recPacket.getData(), recPacket.getOffset() + 1, recPacket.getLength() - 1);
				recPacket.setLength(PACKAGE_SIZE);// 重置接收长度，否则下次接收会被截断为上次收到的长度
				System.out.println(mCurrentPackage + "==results==" + results);
				parseData(results);
				break;
			case 0x1001:
				int code = (int) msg.obj;
				if (code == 200) {
					// Only the acknowledgement of the end packet (chunk length+1) finishes the
					// update.
					if (mCurrentPackage - length == 1) {
						udpSocket.close();
						executorService.shutdown();
						short_progress = 0;
						System.out.println(mNum + "checkSum==" + sum);
						mUpdatePlugListener.updateSuccess(mNum);
					} else {
						mFailureCount = 0;
						mTimeOut = 0;
						handler.sendEmptyMessage(0);
						System.out.println("sum==" + sum);
						mUpdatePlugListener.updating(mNum);
					}
				} else {
					mFailureCount++;
					// Rewinds the running checksum and read position so the retry resends the same
					// bytes; for the end packet both are 0.
					sum -= checkSum;
					mTimeOut = 0;
					start -= tempStart;
					System.out.println("发送失败mFailureCount==" + mFailureCount);
					// The sixth rejected reply in a row aborts the update.
					if (mFailureCount > 5) {
						System.out.println("sum==" + sum);
						handler.sendEmptyMessage(PARSE_FAILURE);
					} else {
						handler.sendEmptyMessageDelayed(1, 1000);
					}
				}
				break;
			case REQUEST_TIMEOUT:
				mFailureCount = 0;
				sum -= checkSum;
				start -= tempStart;
				// Timeouts are counted separately, and a sixth consecutive timeout aborts the
				// update.
				mTimeOut += 1;
				isTimeOut = false;
				if (mTimeOut > 5) {
					handler.sendEmptyMessage(PARSE_FAILURE);
				} else {
					handler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			case PARSE_FAILURE:
				udpSocket.close();
				executorService.shutdown();
				System.out.println("count==" + count);
				mUpdatePlugListener.updateFailure();
				break;
			}
			return false;
		}
	});

	/**
	 * 数据超过此大小时包序号使用4个字节
	 */
	private int mSize = PACKAGE_SIZE * 254;
	/**
	 * apk当前读取的偏移量
	 */
	int start = 0;

	int offset = 0;

	public void initSocket() {
		try {
			udpSocket = new DatagramSocket();
			// A receive that waits longer than 10 seconds throws an IOException in the Runnable,
			// which becomes REQUEST_TIMEOUT.
			udpSocket.setSoTimeout(10000);
			serverAddress = InetAddress.getByName(mIp);
			System.out.println(serverAddress + "==serverAddress==" + mIp);
			byte[] recBuf = new byte[1024];
			recPacket = new DatagramPacket(recBuf, recBuf.length);
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
	}

	public UpdatePlugListener mUpdatePlugListener;
	private int mNum;

	/**
	 * Drops queued steps, interrupts the executor and closes the socket.
	 */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		executorService.shutdownNow();
		if (udpSocket != null) {
			udpSocket.close();
		}
	}

	public interface UpdatePlugListener {
		void updateSuccess(int deviceID);

		void updating(int deviceID);

		void updateFailure();

	}

	/**
	 * The Handler calls the listener without a null check, so set it before the first reply is
	 * handled.
	 */
	public void onSetUpdatePlugListener(UpdatePlugListener updatePlugListener) {
		this.mUpdatePlugListener = updatePlugListener;
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			byte[] send = null;
			// Small payloads use prefix "80" with a one-byte chunk number at index 18. Larger ones
			// use "81" with a four-byte big-endian number at 18..21, which moves every later field
			// by offset 3.
			if (arrayCount > mSize) {
				isTimeOut = true;
				send = new byte[25 + short_progress];
				String sn = "81" + mSn;
				byte[] byte_sn = sn.getBytes();
				offset = 3;
				send[18] = (byte) ((mCurrentPackage >> 24) & 0XFF);
				send[19] = (byte) ((mCurrentPackage >> 16) & 0XFF);
				send[20] = (byte) ((mCurrentPackage >> 8) & 0XFF);
				send[21] = (byte) (mCurrentPackage & 0XFF);
				// Needs the prefixed serial number to encode to at least 18 bytes.
				System.arraycopy(byte_sn, 0, send, 0, 18);
			} else {
				send = new byte[22 + short_progress];
				String sn = "80" + mSn;
				byte[] byte_sn = sn.getBytes();
				offset = 0;
				send[18] = (byte) mCurrentPackage;
				System.arraycopy(byte_sn, 0, send, 0, 18);
			}
			if (mCurrentPackage > length) {
				System.out.println("发送结束包....");
				checkSum = 0;
				tempStart = 0;
				// The end packet holds two zero bytes, the four-byte total length and the low 16
				// bits of the running checksum.
				send[19 + offset] = (byte) (0 % 256);
				send[20 + offset] = (byte) (0 & 0xff);
				send[21 + offset] = (byte) ((array_two.length >> 24) & 0XFF);
				send[22 + offset] = (byte) ((array_two.length >> 16) & 0XFF);
				send[23 + offset] = (byte) ((array_two.length >> 8) & 0XFF);
				send[24 + offset] = (byte) (array_two.length & 0XFF);
				send[25 + offset] = (byte) ((sum >> 8) & 0XFF);
				send[26 + offset] = (byte) (sum & 0XFF);
			} else {
				send[19 + offset] = (byte) (short_progress / 256);
				send[20 + offset] = (byte) (short_progress & 0xff);
				checkSum = 0;
				tempStart = 0;
				// Copies the chunk from the read position and sums the unsigned byte values. Only
				// the low byte of that sum is sent after the data, while the full value is added
				// to sum.
				for (int i = 0; i < short_progress; i++) {
					send[21 + i + offset] = array_two[start];
					checkSum += (short) (array_two[start] & 0xff);
					start++;
					tempStart++;
				}
				System.out.println(sum + "-------------------" + mCurrentPackage + "------------------------checkSum=="
						+ checkSum + "====progress=====" + short_progress);
				sum += checkSum;
				send[21 + short_progress - 1 + offset + 1] = (byte) (checkSum & 0x00FF);
			}
			try {
				packet = new DatagramPacket(send, send.length, serverAddress, Config.UDP_PORT);
				udpSocket.send(packet);
				// Blocks the executor thread until a reply arrives or the socket timeout fires.
				udpSocket.receive(recPacket);
				handler.sendEmptyMessage(100);
			} catch (IOException e) {
				System.out.println("time_out.............");
				handler.sendEmptyMessage(REQUEST_TIMEOUT);
				e.printStackTrace();
			}
		}
	};
	int tempStart;
	private int checkSum;
	int count = 0;
	boolean isTimeOut = false;

	public void parseData(String str) {
		Message msg = Message.obtain();
		int code;// 返回码
		try {
			// A reply with no '{' aborts. Otherwise the text is cut at the first '{', and a quote
			// and then a brace are appended whenever it does not already end with them.
			if ("".equals(str) || !str.contains("{")) {
				msg.what = PARSE_FAILURE;
				handler.sendMessage(msg);
				return;
			} else {
				int start = str.indexOf("{");
				if (start != -1) {
					str = str.substring(start, str.length());
				}
				if (!str.endsWith("\"")) {
					str += "\"";
				}
				if (!str.endsWith("}")) {
					str += "}";
				}
				JSONObject object = new JSONObject(str);
				// A missing code or num key throws JSONException, which aborts the update.
				code = object.getInt("code");
				mNum = object.getInt("num");
				msg.obj = code;
				msg.what = UPDATE_PLUG;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(PARSE_FAILURE);
		}
	}

}
