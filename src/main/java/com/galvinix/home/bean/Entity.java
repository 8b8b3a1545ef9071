package com.galvinix.home.bean;

import java.io.Serializable;

/**
 * Base of the beans listed by RecyclerListBaseAdapter.
 */
public class Entity implements Serializable {
}
