package com.lorlarel.resuable;

/**
 * File Name : CustomDialogClass
 * <p>
 * Description : Only the type of the unused mProgressDialog fields.
 */
public class CustomDialogClass {
}
