/*
 * Hosts an OpenSourceTreeLoader in a BaseActivity and sets the inherited layoutMode to 4.
 */
package com.valtevia.library.core.activity;

import com.valtevia.library.core.base.BaseActivity;

import fragments.OpenSourceTreeLoader;

public class OpenSourceTreeActivity extends BaseActivity
{
	public OpenSourceTreeActivity()
	{
		super(new OpenSourceTreeLoader());
		layoutMode = 4;
	}

}
