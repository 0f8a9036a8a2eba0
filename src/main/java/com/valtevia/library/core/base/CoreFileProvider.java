/*
 * Inherits all FileProvider behaviour unchanged, giving the app a provider class of its own.
 */
package com.valtevia.library.core.base;

import androidx.core.content.FileProvider;

public class CoreFileProvider extends FileProvider
{
}
