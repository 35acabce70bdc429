package com.lorlarel.bean;

/**
 * File Name : CustomerListDataModel
 * <p>
 * Description : Only the element type of an unused list.
 */
public class CustomerListDataModel {
}
