/*
 * Empty interface; implementers take on no methods.
 */
package com.valtevia.library.core.base;

public interface CoreFileDownloadInterface
{
}
