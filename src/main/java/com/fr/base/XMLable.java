package com.fr.base;

/**
 * 可以读写XML的对象
 */
public interface XMLable {
}
