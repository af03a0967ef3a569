/*
 * Groups gathered program elements into one list of variable elements and two separate lists of
 * executable elements, each starting as an empty ArrayList; callers fill them in place through the
 * getters or replace a whole list through a setter.
 */
package com.raltedor.butterknife.compiler.model;

import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.VariableElement;

public class ElementList {
    /**
     * Getters return these same list objects, not copies, so adding to a returned list changes
     * this instance.
     */
    private List<VariableElement> variableElements = new ArrayList<>();
    private List<ExecutableElement> executableElements = new ArrayList<>();
    private List<ExecutableElement> longClickElements = new ArrayList<>();

    public List<VariableElement> getVariableElements() {
        return variableElements;
    }

    public void setVariableElements(List<VariableElement> variableElements) {
        this.variableElements = variableElements;
    }

    public List<ExecutableElement> getExecutableElements() {
        return executableElements;
    }

    public void setExecutableElements(List<ExecutableElement> executableElements) {
        this.executableElements = executableElements;
    }

    public List<ExecutableElement> getLongClickElements() {
        return longClickElements;
    }

    public void setLongClickElements(List<ExecutableElement> longClickElements) {
        this.longClickElements = longClickElements;
    }
}
