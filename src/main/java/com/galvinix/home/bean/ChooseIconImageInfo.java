package com.galvinix.home.bean;

import java.io.Serializable;

/**
 * An icon of the icon chooser: its drawable name, and chooseFlag 1 when it is the current one.
 */
public class ChooseIconImageInfo implements Serializable {

    public String resName;
    public int chooseFlag;
}
