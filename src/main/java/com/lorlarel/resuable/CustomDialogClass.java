package com.lorlarel.resuable;

/**
 * Only the type of the unused mProgressDialog fields; the screens show Apphelper.LoadingSpinner.
 */
public class CustomDialogClass {
}
