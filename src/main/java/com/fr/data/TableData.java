package com.fr.data;

import java.io.Serializable;

/**
 * 数据表, 由调用者提供, 保存在模板的数据表中.
 */
public interface TableData extends Serializable {
}
