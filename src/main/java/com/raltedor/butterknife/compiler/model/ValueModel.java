/*
 * Carries JavaPoet pieces for one generated type: a class name, a parameterized type name and two
 * method builders, all null until their setters run. The builders are mutable, so statements added
 * through a returned builder stay in the one object this model holds.
 */
package com.raltedor.butterknife.compiler.model;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;

public class ValueModel {
    private ClassName className;
    private ParameterizedTypeName typeName;
    /**
     * Kept as unbuilt builders, so code can still be appended to these methods until build is
     * called on them.
     */
    private MethodSpec.Builder createConstructorBuidler;
    private MethodSpec.Builder createUnBindBuidler;

    public ClassName getClassName() {
        return className;
    }

    public void setClassName(ClassName className) {
        this.className = className;
    }

    public ParameterizedTypeName getTypeName() {
        return typeName;
    }

    public void setTypeName(ParameterizedTypeName typeName) {
        this.typeName = typeName;
    }

    public MethodSpec.Builder getCreateConstructorBuidler() {
        return createConstructorBuidler;
    }

    public void setCreateConstructorBuidler(MethodSpec.Builder createConstructorBuidler) {
        this.createConstructorBuidler = createConstructorBuidler;
    }

    public MethodSpec.Builder getCreateUnBindBuidler() {
        return createUnBindBuidler;
    }

    public void setCreateUnBindBuidler(MethodSpec.Builder createUnBindBuidler) {
        this.createUnBindBuidler = createUnBindBuidler;
    }
}
