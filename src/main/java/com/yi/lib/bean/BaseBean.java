/*
 * Empty serializable base for data beans, with its serialized version fixed at 1.
 */
package com.yi.lib.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
