/*
 * Generates, at compile time, one binding class for each class whose fields carry BindView or
 * whose methods carry OnClick or OnLongClick. In each round, process gathers the annotated
 * elements and valueOfMap groups them by enclosing class into tempMap. readerField then walks that
 * map: for each class it asks value for fresh constructor and unbind builders, appends statements
 * to them and hands the model to createJavaFile. The generated constructor takes the target object
 * and a source View, assigns each bound field through findViewById and attaches click and
 * long-click listeners. The generated unbind method sets each bound field back to null.
 */
package com.raltedor.butterknife.compiler;

import com.raltedor.butterknife.annotation.BindView;
import com.raltedor.butterknife.annotation.OnClick;
import com.raltedor.butterknife.annotation.OnLongClick;
import com.raltedor.butterknife.compiler.model.ElementList;
import com.raltedor.butterknife.compiler.model.ValueModel;
import com.raltedor.butterknife.compiler.utils.Constants;
import com.raltedor.butterknife.compiler.utils.EmptyUtils;
import com.google.auto.service.AutoService;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;

import net.ltgt.gradle.incap.IncrementalAnnotationProcessor;
import net.ltgt.gradle.incap.IncrementalAnnotationProcessorType;

/**
 * The supported names come from Constants and must match the three annotation classes queried in
 * process. AutoService registers the class as a javax.annotation.processing.Processor service. The
 * aggregating mode tells Gradle incremental builds that one generated file may depend on several
 * annotated inputs.
 */
@SupportedAnnotationTypes({
        Constants.BINDVIEW_ANNOTATION_TYPES,
        Constants.ONCLICK_ANNOTATION_TYPES,
        Constants.ONLONGCLICK_ANNOTATION_TYPES
})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
@AutoService(Processor.class)
@IncrementalAnnotationProcessor(IncrementalAnnotationProcessorType.AGGREGATING)
public class ButterKnifeProcessor extends AbstractProcessor {

    // 抽象类 — 获取操作Element的工具类
    private Elements elementUtils;
    // 抽象类 — 输出信息
    private Messager messager;
    //抽象类 —  文件
    private Filer filer;

    // 抽象接口 — com.raltedor.butterknife.core.internal.UnBinder
    // 使用Element建模Java编程语言结构
    private TypeElement unBinderType;

    // 存储数据类型
    private final Map<TypeElement, ElementList> tempMap = new HashMap<>();


    // Must run before process, since every later step uses the tools stored here and the unbinder
    // type resolved once by its qualified name, which value reuses for every generated class.
    @Override
    public synchronized void init(ProcessingEnvironment processingEnvironment) {
        super.init(processingEnvironment);
        // 获得代表其类型Elements的方法，该Types类中的其他方法可以维护类型
        elementUtils = processingEnvironment.getElementUtils();
        // 用于打印错误、警告和其他通知类似注释
        messager = processingEnvironment.getMessager();
        // The filer is the only route by which createJavaFile writes generated sources.
        filer = processingEnvironment.getFiler();

        // 文件全路径 : 例如：要注入View的时候导包，必须要写清楚路径。包名+类名（注解处理器）
        // 通过Classname获取类型
        unBinderType = elementUtils.getTypeElement(Constants.UNBINDER);
    }

    // 相当于main函数，开始处理注解
    // 注解处理器的核心方法，处理具体的注解，生成Java文件
    @Override
    public boolean process(Set<? extends TypeElement> set, RoundEnvironment roundEnv) {
        // The annotation set is empty in rounds where none of the supported annotations appear,
        // including the final round, so nothing is grouped, written or claimed.
        if (EmptyUtils.isEmpty(set)) {
            return false;
        }

        // 获取所有带BindView注解的 元素
        Set<? extends Element> bindViewElements = roundEnv.getElementsAnnotatedWith(BindView.class);
        // 获取所有带OnClick注解的 元素
        Set<? extends Element> onClickElements = roundEnv.getElementsAnnotatedWith(OnClick.class);
        // Each set may hold elements from many classes; grouping by class happens afterwards, so
        // the order of these three queries does not change the result.
        Set<? extends Element> onLongClickElements = roundEnv.getElementsAnnotatedWith(OnLongClick.class);
        // 通过上面的元素获取到TypeElement -> VariableElement  先过一个临时的Map用于保存FieldView、ClickMethod
        // FieldView-一个field属性，ClickMethod OnClick注解的方法
        if (!EmptyUtils.isEmpty(bindViewElements) || !EmptyUtils.isEmpty(onClickElements) || !EmptyUtils.isEmpty(onLongClickElements)) {
            // 对元素进行分类
            try {
                // The grouping must fill tempMap before readerField walks it, since readerField
                // only reads the map. Classes grouped in an earlier round are dropped first, as their
                // files are already written.
                tempMap.clear();
                valueOfMap(bindViewElements, onClickElements, onLongClickElements);
                readerField();
            } catch (IOException e) {
                // A write failure is reported as an error, so the build fails, and the round reports
                // its annotations as unclaimed. Files already written for earlier classes in the
                // loop stay.
                e.printStackTrace();
                messager.printMessage(Diagnostic.Kind.ERROR, "ButterKnife >>> " + e);
                return false;
            }
            // Returning true claims the three annotations, so other processors are not asked to
            // handle them in this round.
            return true;
        }
        // When all three element sets are empty, nothing is written and the annotations stay
        // unclaimed.
        return false;
    }

    // 解析tempMap
    private void readerField() throws IOException {

        /**
         * public class MainActivity_ViewBinding implements UnBinder<MainActivity> {
         *
         *     public MainActivity_ViewBinding(final MainActivity target, View source){
         *         target.textView = source.findViewById(R.id.textview);
         *         target.button = source.findViewById(R.id.tv_btn);
         *     }
         *
         *     @Override
         *     public void unBind(MainActivity target) {
         *         target.textView = null;
         *         target.button = null;
         *     }
         * }
         */

        if (EmptyUtils.isEmpty(tempMap)) {
            // Nothing was grouped, for example when every annotated element had a kind that
            // valueOfMap skips.
            return;
        }

        // 遍历所有的Element信息
        for (Map.Entry<TypeElement, ElementList> listEntry : tempMap.entrySet()) {
            // field为view类型 需要以下获取到TypeElement对象
            TypeElement viewType = elementUtils.getTypeElement(Constants.VIEW);
            // 方法调用 得到实现ViewBinding类的value
            ValueModel value = value(listEntry, viewType);
            // 获取某个类里面的所有属性，包括属性注解
            // 通过Element工具类，获取Element
            // 获取对应属性的注解 value 和 id
            if (!EmptyUtils.isEmpty(listEntry.getValue().getVariableElements())) {
                // Each field yields one constructor line and one unbind line. Worked example:
                // field textView with BindView value 7 gives target.textView =
                // source.findViewById(7) in the constructor and target.textView = null in unbind.
                // The field name is spliced into the format text directly, while target and source
                // go through $N.
                for (VariableElement variableElement : listEntry.getValue().getVariableElements()) {
                    // target.textView = source.findViewById(R.id.tv_textView)
                    // 属性 TypeElement
                    // 如 textView
                    String fieldName = variableElement.getSimpleName().toString();
                    // getAnnotation()得到注解的属性-最终的资源id
                    int resId = variableElement.getAnnotation(BindView.class).value();
                    // When value is not positive, the id string is used instead, and because $L
                    // emits it as written it must already be a valid Java expression. For example,
                    // value 0 with id "R.id.title" gives source.findViewById(R.id.title).
                    String id = variableElement.getAnnotation(BindView.class).id();
                    String format = "$N." + fieldName + " = $N.findViewById($L)";
                    // 资源id大于0时使用value，否则使用id
                    value.getCreateConstructorBuidler().addStatement(format, Constants.TARGET_PARAMETER_NAME, Constants.SOURCE_PARAMETER_NAME, resId > 0 ? resId : id);
                    // 这里还要完成一个方法内容拼接 target.textView = null
                    value.getCreateUnBindBuidler().addStatement("$N."+fieldName+" = null", Constants.TARGET_PARAMETER_NAME);
                }
            }

            // The listener types are looked up only when the class has click or long-click
            // methods, and once per class.
            if (!EmptyUtils.isEmpty(listEntry.getValue().getExecutableElements()) || !EmptyUtils.isEmpty(listEntry.getValue().getLongClickElements())) {
                // 监听器类型（DebouncingOnClickListener，JustOnLongClickListener）
                TypeElement clickListenerType = elementUtils.getTypeElement(Constants.CLICKLISTENER);
                TypeElement longClickListenerType = elementUtils.getTypeElement(Constants.LONGCLICKLISTENER);
                // One OnClick method can produce several listener blocks, one per id, all calling
                // the same target method.
                for (ExecutableElement executableElement : listEntry.getValue().getExecutableElements()) {
                    String method = executableElement.getSimpleName().toString();
                    int[] methodValue = executableElement.getAnnotation(OnClick.class).value();
                    String[] id = executableElement.getAnnotation(OnClick.class).id();
                    int count = executableElement.getParameters().size();
                    String format ;
                    // Any parameter count above zero yields a call that passes only the doClick
                    // argument. For example, onSubmit(View v) becomes target.onSubmit(view), while
                    // onSubmit() becomes target.onSubmit().
                    if(count > 0){
                        format = "$N." + method + "(view)";
                    } else {
                        format = "$N." + method + "()";
                    }
                    // value首项不为0时按资源id绑定，否则按id绑定
                    if (methodValue.length > 0 && methodValue[0] != 0) {
                        // Only the first value entry decides the mode. Value {7, 9} emits two
                        // listener blocks, for ids 7 and 9, while {} or {0} falls back to the id
                        // strings. If the id array is also empty, no listener is emitted.
                        for (int in : methodValue) {
                            // Emits source.findViewById(7).setOnClickListener(new <listener>() {
                            // public void doClick(View view) { target.onSubmit(view); } }). The
                            // first beginControlFlow opens the anonymous class and the second
                            // opens the doClick body. endControlFlow(")") closes the class and
                            // ends the statement with a semicolon.
                            value.getCreateConstructorBuidler().beginControlFlow("$N.findViewById($L).setOnClickListener(new $T()",Constants.SOURCE_PARAMETER_NAME,in,ClassName.get(clickListenerType))
                                    .beginControlFlow("public void doClick($T view)",ClassName.get(viewType))
                                    .addStatement(format, Constants.TARGET_PARAMETER_NAME)
                                    .endControlFlow()
                                    .endControlFlow(")")
                                    .build();
                        }
                    } else {
                        // Same block as the numeric case, except that each id string is emitted
                        // verbatim through $L in place of the number.
                        for (String s : id) {
                            value.getCreateConstructorBuidler().beginControlFlow("$N.findViewById($L).setOnClickListener(new $T()",Constants.SOURCE_PARAMETER_NAME,s,ClassName.get(clickListenerType))
                                    .beginControlFlow("public void doClick($T view)",ClassName.get(viewType))
                                    .addStatement(format, Constants.TARGET_PARAMETER_NAME)
                                    .endControlFlow()
                                    .endControlFlow(")")
                                    .build();
                        }
                    }
                }

                // Each long-click method takes a single numeric id. Only a positive value produces
                // a listener, so a value of 0 or below emits nothing for that method, and there is
                // no id-string fallback.
                for (ExecutableElement executableElement : listEntry.getValue().getLongClickElements()) {
                    String method = executableElement.getSimpleName().toString();
                    int methodValue = executableElement.getAnnotation(OnLongClick.class).value();
                    int count = executableElement.getParameters().size();
                    String format ;
                    if(count > 0){
                        format = "$N." + method + "(view)";
                    } else {
                        format = "$N." + method + "()";
                    }
                    if(methodValue > 0){
                            // Same nesting as the click block, but it calls setOnLongClickListener
                            // and emits a doLongClick(View view) method whose body calls the
                            // target method.
                            value.getCreateConstructorBuidler().beginControlFlow("$N.findViewById($L).setOnLongClickListener(new $T()",Constants.SOURCE_PARAMETER_NAME,methodValue,ClassName.get(longClickListenerType))
                                    .beginControlFlow("public void doLongClick($T view)",ClassName.get(viewType))
                                    .addStatement(format, Constants.TARGET_PARAMETER_NAME)
                                    .endControlFlow()
                                    .endControlFlow(")")
                                    .build();
                    }
                }
            }

            // 类构造函数体拼接完成，开始生成文件
            createJavaFile(value);
        }
    }


    // 从Map中获取参数
    private ValueModel value(Map.Entry<TypeElement, ElementList> entry, TypeElement viewType) {

        // Builds the per-class model. The two method builders are returned still open, so
        // readerField can keep appending statements before createJavaFile builds them.
        ValueModel valueModel = new ValueModel();

        /*****************************************************************
         * public class  MainActivity_ViewBinding implements UnBinder<MainActivity> {
         *****************************************************************/
        // 返回类，接口，数组，原始类型或void 的命名类型
        ClassName className = ClassName.get(entry.getKey());
        // The annotated class's name supplies both the package and the simple name of the
        // generated class.
        valueModel.setClassName(className);

        // 类的实现接口
        ParameterizedTypeName unBindType =
                ParameterizedTypeName.get(ClassName.get(unBinderType), ClassName.get(entry.getKey()));
        // The implemented interface is the unbinder type parameterized by the annotated class, so
        // the generated unBind receives that class as its argument.
        valueModel.setTypeName(unBindType);


        /*****************************************************************
         * public MainActivity_ViewBinding(final MainActivity target, final View source) {
         *****************************************************************/

        // 构造函数 入参
        // target==>MainActivity
        ParameterSpec targetSpec = ParameterSpec.builder(ClassName.get(entry.getKey()), Constants.TARGET_PARAMETER_NAME)
                .addModifiers(Modifier.FINAL)
                .build();

        // source==>View
        ParameterSpec sourceSpec = ParameterSpec.builder(ClassName.get(viewType), Constants.SOURCE_PARAMETER_NAME)
                .addModifiers(Modifier.FINAL)
                .build();

        // 生成构造函数
        MethodSpec.Builder createConstructorBuidler = MethodSpec.constructorBuilder().addModifiers(Modifier.PUBLIC)
                .addParameter(targetSpec)
                .addParameter(sourceSpec);
        // Both constructor parameters are final, which lets the anonymous listener classes emitted
        // into the constructor refer to target and source under any source level. The constructor
        // starts with no statements.
        valueModel.setCreateConstructorBuidler(createConstructorBuidler);



        /*****************************************************************
         * public void unBind(MainActivity target) {
         *****************************************************************/

        // 生成接口的方法
        ParameterSpec unBindTargetSpec = ParameterSpec.builder(ClassName.get(entry.getKey()), Constants.TARGET_PARAMETER_NAME)
                .build();
        // The method name comes from Constants and is marked Override because it implements the
        // interface method. It starts empty; if a class has only click methods, it stays empty.
        MethodSpec.Builder createUnBindBuidler = MethodSpec.methodBuilder(Constants.UNBIND_METHOD_NAME)
                .addAnnotation(Override.class)
                .addModifiers(Modifier.PUBLIC)
                .addParameter(unBindTargetSpec);

        valueModel.setCreateUnBindBuidler(createUnBindBuidler);

        return valueModel;
    }

    // 生成类文件
    // 构建类文件
    private void createJavaFile(ValueModel valueModel) throws IOException {
        /*****************************************************************
         * public class MainActivity_ViewBinding implements UnBinder<MainActivity> {
         *****************************************************************/

        // 构建类文件
        String className = valueModel.getClassName().simpleName() + Constants.CLASS_SUFFIX;

        // Prints a NOTE naming each generated class, for example MainActivity_ViewBinding, in the
        // build output.
        messager.printMessage(Diagnostic.Kind.NOTE,"ButterKnife >>> " + className);

        // 最终生成类文件
        JavaFile.builder(
                valueModel.getClassName().packageName(),    // 包名
                // 类构建
                TypeSpec.classBuilder(className)
                        // 实现接口
                        .addSuperinterface(valueModel.getTypeName())
                        // Modifies 修饰词 public final static ...
                        .addModifiers(Modifier.PUBLIC)
                        // 添加方法一：构造函数
                        .addMethod(valueModel.getCreateConstructorBuidler().build())
                        // 添加方法二：成员方法重写
                        .addMethod(valueModel.getCreateUnBindBuidler().build())
                        .addJavadoc("<p>Author:\t\tAlex Doe\n")
                        .addJavadoc("<p>QQ:\t\t\t10000001\n")
                        .addJavadoc("<p>Email:\t\tauthor@mail.example\n")
                        .addJavadoc("<p>WebSize:\t\thttps://www.project.example\n")
                        .addJavadoc("<p>Version:\t\t1.0.0\n")
                        .addJavadoc("<p>Date:\t\t\t2020/12/28\n")
                        .addJavadoc("<p>Description:\tGenerated code\n")
                        .build()
        ).addFileComment("Generated code from ButterKnife. Do not modify!")
                .build()
                .writeTo(filer);
    }

    // 1、获取使用对应注解的所有类型元素
    private void valueOfMap(Set<? extends Element> bindViewElements,
                            Set<? extends Element> onClickElements,
                            Set<? extends Element> onLongClickElements) {

        // 代表类中的字段，方法
        // 类型VariableElement分类
        if (!EmptyUtils.isEmpty(bindViewElements)) {
            // BindView elements that are not fields are skipped without any message.
            for (Element element : bindViewElements) {
                // 获取element是什么类型
                // field -  如果属性为Filed
                if (element.getKind() == ElementKind.FIELD) {
                    // 属性 VariableElement
                    VariableElement variableElement = (VariableElement) element;
                    // Class Element 包类元素的元素
                    // TypeElement 源代码中的一个类或接口元素
                    TypeElement typeElement = (TypeElement) variableElement.getEnclosingElement();
                    // 判断是否已存在并保存
                    if (tempMap.containsKey(typeElement)) {
                        // A class already in the map gets the field appended to the list stored
                        // for it, so all of that class's fields end up in one ElementList.
                        tempMap.get(typeElement).getVariableElements().add(variableElement);
                    } else {
                        // 值-表示当前类型的所有属性
                        List<VariableElement> variableElements = new ArrayList<>();
                        // First field seen for a class: a new ElementList holding only this
                        // one-field list is stored under the class.
                        variableElements.add(variableElement);
                        ElementList elementList = new ElementList();
                        elementList.setVariableElements(variableElements);
                        // 存储属性的类型集合
                        tempMap.put(typeElement, elementList);
                    }
                }
            }
        }

        // 方法分类
        if (!EmptyUtils.isEmpty(onClickElements)) {
            // OnClick elements that are not methods are skipped without any message.
            for (Element element : onClickElements) {
                // 获取element是什么类型
                // method -  如果属性为method
                if (element.getKind() == ElementKind.METHOD) {
                    ExecutableElement methodElement = (ExecutableElement) element;
                    // The grouping key is the class that declares the method, so its listeners are
                    // emitted into that class's binding.
                    TypeElement typeElement = (TypeElement) methodElement.getEnclosingElement();
                    // 判断是否已存在并保存
                    if (tempMap.containsKey(typeElement)) {
                        // A class already in the map gets the method appended to the click list
                        // stored for it.
                        tempMap.get(typeElement).getExecutableElements().add(methodElement);
                    } else {
                        // First click method seen for a class: a new ElementList holding only the
                        // click list is stored.
                        List<ExecutableElement> executableElements = new ArrayList<>();
                        executableElements.add(methodElement);
                        ElementList elementList = new ElementList();
                        elementList.setExecutableElements(executableElements);
                        tempMap.put(typeElement, elementList);
                    }
                }
            }
        }

        // Long-click methods are grouped last, into a list separate from click methods, so
        // readerField can emit setOnLongClickListener for them.
        if (!EmptyUtils.isEmpty(onLongClickElements)) {
            for (Element element : onLongClickElements) {
                // 获取element是什么类型
                // method -  如果属性为method
                if (element.getKind() == ElementKind.METHOD) {
                    ExecutableElement methodElement = (ExecutableElement) element;
                    TypeElement typeElement = (TypeElement) methodElement.getEnclosingElement();
                    // 判断是否已存在并保存
                    if (tempMap.containsKey(typeElement)) {
                        // A class already in the map gets the method appended to its long-click
                        // list.
                        tempMap.get(typeElement).getLongClickElements().add(methodElement);
                    } else {
                        // First long-click method seen for a class: a new ElementList holding only
                        // the long-click list is stored.
                        List<ExecutableElement> executableElements = new ArrayList<>();
                        executableElements.add(methodElement);
                        ElementList elementList = new ElementList();
                        elementList.setLongClickElements(executableElements);
                        tempMap.put(typeElement, elementList);
                    }
                }
            }
        }
    }

}
