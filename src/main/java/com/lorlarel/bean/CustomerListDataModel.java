package com.lorlarel.bean;

/**
 * Only the element type of an unused list.
 */
public class CustomerListDataModel {
}
