/*
 * Collects the fixed names used when generating binding code: fully qualified type names for core
 * runtime classes, Android's View and the three binding annotations, plus method names, parameter
 * names and a class-name suffix.
 */
package com.raltedor.butterknife.compiler.utils;

public class Constants {
    public static final String CLASS_SUFFIX = "_ViewBinding";
    private static final String BASE_PACKAGE = "com.raltedor.butterknife.core";
    /**
     * Prefixed with BASE_PACKAGE, so UNBINDER resolves to
     * com.raltedor.butterknife.core.internal.UnBinder, and the two listener names resolve to
     * classes directly in that package.
     */
    public static final String UNBINDER = BASE_PACKAGE + ".internal.UnBinder";
    public static final String CLICKLISTENER = BASE_PACKAGE + ".DebouncingOnClickListener";
    public static final String LONGCLICKLISTENER = BASE_PACKAGE + ".JustOnLongClickListener";
    public static final String VIEW = "android.view.View";
    public static final String UNBIND_METHOD_NAME = "unBind";
    public static final String TARGET_PARAMETER_NAME = "target";
    public static final String SOURCE_PARAMETER_NAME = "source";

    public static final String BINDVIEW_ANNOTATION_TYPES = "com.raltedor.butterknife.annotation.BindView";
    public static final String ONCLICK_ANNOTATION_TYPES = "com.raltedor.butterknife.annotation.OnClick";
    public static final String ONLONGCLICK_ANNOTATION_TYPES = "com.raltedor.butterknife.annotation.OnLongClick";
}
