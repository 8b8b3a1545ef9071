/*
 * Checks how saved UserInfo rows behave in the app's xUtils database. StaticUtils.getUserList
 * lists the accounts that are not third-party logins, in the order saved here. An update that
 * names columns writes only those columns, while a plain update writes the whole object.
 */
package com.galvinix.home.tool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galvinix.home.activity.base.MyApplication;
import com.galvinix.home.bean.UserInfo;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    /**
     * The show name is the text before '@', so an account without '@' makes substring throw.
     */
    private static UserInfo user(String account, String password, boolean thirdLogin) {
        UserInfo u = new UserInfo();
        u.setUserAccount(account);
        u.setPassWord(password);
        u.setShowName(account.substring(0, account.indexOf('@')));
        u.setThirdLogin(thirdLogin);
        return u;
    }

    /**
     * Queries by account on each call, so every assertion below reads what the last save or update
     * stored.
     */
    private static UserInfo find(String account) throws Exception {
        return MyApplication.dbUtils.findFirst(Selector.from(UserInfo.class).where("userAccount", "=", account));
    }

    @Test
    public void savedAccountsAreUpdatedAndFoundByAccount() throws Exception {
        // The activity is only the context getUserList takes; the rows are written through
        // MyApplication.dbUtils directly.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyApplication.dbUtils.save(user("ann@mail.example", "a1", false));
        MyApplication.dbUtils.save(user("fb@mail.example", "x", true));
        MyApplication.dbUtils.save(user("bob@mail.example", "b1", false));

        List<UserInfo> accounts = StaticUtils.getUserList(activity);
        // The fb account is marked as a third-party login and is left out, so two of the three
        // rows remain.
        assertEquals(2, accounts.size());
        assertEquals("ann@mail.example", accounts.get(0).getUserAccount());
        assertEquals("bob@mail.example", accounts.get(1).getUserAccount());

        UserInfo bob = find("bob@mail.example");
        // Bob is the third row saved, so he has id 3, which holds only if the table starts empty
        // for this test.
        assertEquals(3, bob.getId());
        bob.setPassWord("b2");
        bob.setUserIcon("bob.png");
        // Only passWord is written, so the icon set on bob is not stored and reads back as the
        // empty string.
        MyApplication.dbUtils.update(bob, "passWord");
        assertEquals("b2", find("bob@mail.example").getPassWord());
        assertEquals("", find("bob@mail.example").getUserIcon());

        bob.setAutomaticLogin(true);
        // An update with no column names writes every field, so the icon is stored now too, while
        // ann's row keeps its password.
        MyApplication.dbUtils.update(bob);
        assertEquals(true, find("bob@mail.example").isAutomaticLogin());
        assertEquals("bob.png", find("bob@mail.example").getUserIcon());
        assertEquals("a1", find("ann@mail.example").getPassWord());
    }
}
