package candle.kjr.util;

import candle.kjr.trace.Function;
import candle.kjr.trace.Unit;
import candle.kjr.trace.classOf;
import candle.kjr.trace.entryOf;

import com.objectspace.jgl.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** 
    <font color="red">KJR</font>
    <font color="green">Interpreter </font>
    <br>
    Reflection utilities for invoking class methods and functions.
*/

public class Interpreter {
  static Unit unit = null;
  static {
    unit = new Unit("Interpreter", "candle.kjr.util", "1.2"/*version*/
      );
  }
    /** 
        <font color="purple"><b>public:</b></font>
        Get a field value given its identifying parameters.
        @param classSpec fully-qualified class name text (example: 'java.awt.Font')
        @param field field name string (example: 'ROMAN_BASELINE')
        @param object instance or null for static field
        @return field value, as its proper built-in wrapper class type or an Object
    */
   public static Object getValue(String classSpec, String field, Object object) {
        Function function = null;

        function = unit.entry(entryOf.Public, "getValue(String,String,Object)");
        
        Object retval = null;
        if(classSpec!=null && field!=null) {
            try {
                if(function.isTracing(classOf.Detail))
                    function.print("getValue parms: Class: " + classSpec + ", Field: " + field + ", target: " + object);
                
                // Only public fields are found, since getField is used; inherited public fields
                // count.
                Class clss = Class.forName(classSpec);
                Field fld = clss.getField(field);
                Class fieldType = fld.getType();
                
                if(function.isTracing(classOf.Detail))
                    function.print("...getValue reflected parms: Class: " + clss.getName() + ", Field: " + fld.getName() + ", type: " + fieldType.getName());
                
                // Primitive fields are read with the typed getter and boxed into their wrapper;
                // other fields come back as is.
                if(fieldType == Boolean.TYPE)
                    retval = new Boolean(fld.getBoolean(object));
                else if(fieldType == Byte.TYPE)
                    retval = new Byte(fld.getByte(object));
                else if(fieldType == Character.TYPE)
                    retval = new Character(fld.getChar(object));
                else if(fieldType == Double.TYPE)
                    retval = new Double(fld.getDouble(object));
                else if(fieldType == Float.TYPE)
                    retval = new Float(fld.getFloat(object));
                else if(fieldType == Integer.TYPE)
                    retval = new Integer(fld.getInt(object));
                else if(fieldType == Long.TYPE)
                    retval = new Long(fld.getLong(object));
                else if(fieldType == Short.TYPE)
                    retval = new Short(fld.getShort(object));
                else 
                     retval = fld.get(object);
            }   catch (Exception e) { 
                // Any lookup or access failure leaves retval null; nothing propagates to the
                // caller.
                if(function.isTracing(classOf.Detail)) 
                    function.print("Exception caught in getValue(): " + e);
            }
            
                if(function.isTracing(classOf.Detail))
                    function.print("...result: " + retval);
        }
        return function.exitFunction(retval);
    }
    
    /**
       <font color="purple"><b>public:</b></font>
       Get the value of a field identified by its qualified name (example: Class.fieldName).
       @param qualifiedName qualified name of the field for which the current value is being read
       @param target field's instance object reference (if field is non-static)
       @return the contents of the field being evaluated; null if the variable is not
       found or an exception occurs.
    **/
    public static Object getValue(String qualifiedName, Object target) {
        Object result = null;
        Pair qualifiedParts = null;
        Function function = null;

        function = unit.entry(entryOf.Public, "getValue(String,Object)");
        
        // Splits at the last dot; e.g. "java.awt.Font.BOLD" gives class "java.awt.Font" and field
        // "BOLD". A name with no dot yields null.
        if ((qualifiedParts = splitQualifiedName(qualifiedName)) != null) {
            result = Interpreter.getValue((String)qualifiedParts.first, (String)qualifiedParts.second, target);
        }
        return function.exitFunction(result);
    }
    /**
       <font color="purple"><b>public:</b></font>
       <!-- method comment begin -->
       Invoke a method of a class, or construct the class when no method name is given.
       <!-- method comment end -->
            @param classSpec fully qualified class name to which the target of this search is expected to belong
            @param methodName name of the method to call (or null if you want to construct a class)
            @param args array of Objects to pass as args to the method
            @param paramTypes array of Class objects that will be called to identify the expected parameter types
            @param target Object instance on which the method is to be invoked.
            @return method return value or null if there is a 'void' return type, or
            the class construction fails, or the method is not found, or the
            invocation fails.
    */
    public static Object invokeMethod(String classSpec, String methodName, Object[] args, Class[] paramTypes, Object target) {
        Object result = null;

        Function function = null;

        function = unit.entry(entryOf.Public, "invokeMethod(String,String,Object[],Class[],Object)");
        
        try {
            Class cls = Class.forName(classSpec);
            
            if(methodName == null) {
                try {
                    // Null method name means construct: the public constructor matching paramTypes
                    // is called with args.
                    result = cls.getConstructor(paramTypes).newInstance(args);
                } catch (Exception e) {
                    if(function.isTracing(classOf.Detail))
                        function.print("EXCEPTION:Exception --> failure constructing class: " + classSpec + "; " + e);
                }
            } else {
                // A method-lookup failure here is caught by the outer handler and logged as a
                // class failure.
                Method method = cls.getMethod(methodName, paramTypes);
                Class returnType = method.getReturnType();
                
                try {
                    // A void method still runs; the result stays null either way.
                    if(!returnType.equals(Void.TYPE))
                        result = method.invoke(target, args);
                    else
                        method.invoke(target, args);
                } catch (Exception e) {
                    if(function.isTracing(classOf.Detail))
                        function.print("EXCEPTION:Exception --> failure invoking method: " + classSpec + "::" + methodName + "; " + e);
                }
            }
        } catch (Exception ee) {
            if(function.isTracing(classOf.Detail))
                function.print("EXCEPTION:Exception --> failure locating class: " + classSpec + "; " + ee);
        }
        return function.exitFunction(result);
    }
    /**
       <font color="purple"><b>public:</b></font>
       <!-- method comment begin -->
       Invoke a method of a class, or construct the class when no method name is given.
       The parameter types are taken from the runtime classes of the arguments.
       <!-- method comment end -->
            @param classSpec fully qualified class name to which the target of this search is expected to belong
            @param methodName name of the method to call (or null if you want to construct a class)
            @param args array of Objects to pass as args to the method
            @param target Object instance on which the method is to be invoked.
            @return method return value or null if there is a 'void' return type, or
            the class construction fails, or the method is not found, or the
            invocation fails.
    */
    public static Object invokeMethod(String classSpec, String methodName, Object[] args, Object target) {
        Object result = null;

        Function function = null;

        function = unit.entry(entryOf.Public, "invokeMethod(String,String,Object[],Object)");
        
        // args must be non-null with no null elements, otherwise a NullPointerException escapes to
        // the caller.
        Class[] classes = new Class[args.length];
        
        // Exact runtime classes are used, so a method declared with a supertype or primitive
        // parameter (e.g. int vs Integer) is not matched.
        for(int i=0; i<classes.length; i++) classes[i] = args[i].getClass();
            result = Interpreter.invokeMethod(classSpec, methodName, args, classes, target);
        
            return function.exitFunction(result);
    }
    /**
       <font color="purple"><b>public:</b></font>
       <!-- method comment begin -->
       Invoke a method of a class without arguments.
       <!-- method comment end -->
            @param classSpec fully qualified class name to which the target of this search is expected to belong
            @param methodName name of the method to call
            @param target Object instance on which the method is to be invoked.
            @return method return value or null if there is a 'void' return type, or
            the class construction fails, or the method is not found, or the
            invocation fails.
    */
    public static Object invokeMethod(String classSpec, String methodName, Object target) {
        Object result = null;

        Function function = null;

        function = unit.entry(entryOf.Public, "invokeMethod(String,String,Object)");
        
        // Empty args give an empty type array, selecting the no-argument method.
        result = Interpreter.invokeMethod(classSpec, methodName, new Object[0], target);
        
        return function.exitFunction(result);
    }
    /**
       <font color="purple"><b>public:</b></font>
       
       <!-- method comment begin --> 
       Invoke a method from a class located through their qualified name (example: Class.methodName).
       <!-- method comment end -->
      
       @param qualifiedMethodName qualified name of the method to invoke.
       @param args array of Objects to pass as args to the method
       @param paramTypes array of Class objects that will be called to identify the expected parameter types
       @param target Object instance on which the method is to be invoked.
       @return method return value or null if there is a 'void' return type, or
       the class construction fails, or the method is not found, or the
       invocation fails.
       
    **/
    public static Object invokeMethod(String qualifiedMethodName, Object[] args, Class[] paramTypes, Object target) {
        Object result = null;
        Pair qualifiedParts = null;
        Function function = null;

        function = unit.entry(entryOf.Public, "invokeMethod(String,Object[],Class[],Object)");
        
        if ((qualifiedParts = splitQualifiedName(qualifiedMethodName)) != null) {
            result = Interpreter.invokeMethod((String)qualifiedParts.first,
                                              (String)qualifiedParts.second,
                                              args,
                                              paramTypes,
                                              target);
        }
        return function.exitFunction(result);
    }
    /**
       <font color="purple"><b>public:</b></font>
       <!-- method comment begin --> 
       Invoke a method from a class located through their qualified name (example: Class.methodName).
       <!-- method comment end -->
      
       @param qualifiedMethodName qualified name of the method to invoke.
       @param args array of Objects to pass as args to the method
       @param target Object instance on which the method is to be invoked.
       @return method return value or null if there is a 'void' return type, or
       an exception occurs.
       
    **/
    public static Object invokeMethod(String qualifiedMethodName, Object[] args, Object target) {
        Object result = null;
        Pair qualifiedParts = null;
        Function function = null;

        function = unit.entry(entryOf.Public, "invokeMethod(String,Object[],Object)");
        
        if ((qualifiedParts = splitQualifiedName(qualifiedMethodName)) != null) {
            result = Interpreter.invokeMethod((String)qualifiedParts.first,
                                                (String)qualifiedParts.second,
                                                args,
                                                target);
        }
        return function.exitFunction(result);
    }
    
    /**
       <font color="purple"><b>public:</b></font>
       <!-- method comment begin -->
       Invoke a method from a class located through their qualified name (example: Class.methodName).
       <!-- method comment end -->
      
       @param qualifiedMethodName qualified name of the method to invoke.
       @param target Object instance on which the method is to be invoked.
       @return method return value or null if there is a 'void' return type, or
       an exception occurs.
       
    **/
    public static Object invokeMethod(String qualifiedMethodName, Object target) {
        Object result = null;
        Pair qualifiedParts = null;
        Function function = null;

        function = unit.entry(entryOf.Public, "invokeMethod(String,Object)");
        
        if ((qualifiedParts = splitQualifiedName(qualifiedMethodName)) != null) {
            result = Interpreter.invokeMethod((String)qualifiedParts.first,
                                                (String)qualifiedParts.second,
                                                target);
        }
        return function.exitFunction(result);
    }
    
    /**
       <font color="purple"><b>public:</b></font>
       <!-- method comment begin -->
       Split the 'qualified' name into a class base name and a variable
       name.
       <!-- method comment end -->
       @param qualifiedName qualified name of the property being accessed.
       @return qualified name split into its parts (class and property).
    **/
    public static Pair splitQualifiedName(String qualifiedName) {
        Pair result = null;
        int dotPos;
        Function function = null;

        function = unit.entry(entryOf.Public, "splitQualifiedName(String)");
        
        if (qualifiedName != null) {
            // lastIndexOf lets package dots stay in the class part; the member is after the final
            // dot.
            if ((dotPos = qualifiedName.lastIndexOf('.')) != -1) {
                result = new Pair(qualifiedName.substring(0, dotPos),
                                  qualifiedName.substring(dotPos + 1));
            }
        }
        return (Pair)function.exitFunction(result);
    }
}
