/*
 * Checked exception that adds no fields, messages or constructors.
 */
package com.bytedance.sdk.empay.proguard.payreport;

public class UtilException extends Exception {

}
