package com.jk.framework.base.entity;

import java.io.Serializable;

/**
 * Base of every entity that ExcelUtil exports as a row.
 */
public abstract class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

}
