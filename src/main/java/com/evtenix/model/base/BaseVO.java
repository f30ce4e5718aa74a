/*
 * Each subclass declares its own serialVersionUID; changing one makes the instances of that class
 * already stored in Redis unreadable by Java serialization.
 */
package com.evtenix.model.base;

import java.io.Serializable;

/**
 * @Description (实体基类，存入redis的实体均可序列化)
 */
public class BaseVO implements Serializable {

	private static final long serialVersionUID = 2405172041950251807L;

}
