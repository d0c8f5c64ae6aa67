/*
 * Declares a FileProvider subclass that adds no behaviour of its own.
 */
package net.c306.customcomponents.utils;

import androidx.core.content.FileProvider;

public final class CustomComponentsFileProvider extends FileProvider{
}
