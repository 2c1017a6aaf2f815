/*
 * An activity that adds nothing to what BaseActivity provides.
 */
package com.rallevik.teacher.teachingprogram;

import com.kids.commonframe.base.BaseActivity;

public class EmptyActivity extends BaseActivity{
}
