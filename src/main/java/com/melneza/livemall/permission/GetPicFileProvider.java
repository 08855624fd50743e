/*
 * Subclasses the support-library FileProvider without adding any behavior of its own.
 */
package com.melneza.livemall.permission;

import android.support.v4.content.FileProvider;

public class GetPicFileProvider extends FileProvider
{

}
