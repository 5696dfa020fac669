/*
 * Subclasses the support library FileProvider without overriding anything, so all behavior is
 * inherited.
 */
package ru.syvitro.foxy.util;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
