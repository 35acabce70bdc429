package com.lorlarel.bean;

/**
 * File Name : HistoricDataModel
 * <p>
 * Description : Only the element type of an unused list.
 */
public class HistoricDataModel {
}
