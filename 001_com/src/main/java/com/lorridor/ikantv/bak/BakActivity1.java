/*
 * Declares an activity that adds nothing to what BaseActivity provides.
 */
package com.lorridor.ikantv.bak;

import com.lorridor.ikantv.base.BaseActivity;

public class BakActivity1 extends BaseActivity {

}
