package com.obralio.chemistry.user;

/**
 * The user screens share the question screens' base: initCreate sets the layout, then the Toolbar
 * with id toolbar becomes the action bar.
 */
public abstract class BaseActivity extends com.obralio.chemistry.question.BaseActivity {
}
