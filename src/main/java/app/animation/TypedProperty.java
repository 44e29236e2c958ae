/*
 * An android.util.Property whose value type is chosen by an int code. Subclasses supply
 * setFloatValue and setIntValue, and set unboxes the incoming value to match that code.
 */
package app.animation;

import android.util.Property;

/**
 * 动画属性基类，根据传递不同类型的参数来设置属性
 */
public abstract class TypedProperty extends Property {

    public final int type;

    public static final int TYPE_FLOAT = 0;

    public static final int TYPE_INT = 1;


    public TypedProperty(String name, int type) {
        // TYPE_INT declares Integer values, and every other code declares Float.
        super(type == TYPE_INT ? Integer.class : Float.class, name);
        this.type = type;
    }

    public abstract void setFloatValue(Object object, float value);

    public abstract void setIntValue(Object object, int value);

    @Override
    public void set(Object object, Object value) {
        switch (type) {
            default:
            case TYPE_INT:
                setIntValue(object, (Integer) value);
                break;
            case TYPE_FLOAT:
                setFloatValue(object, (Float) value);
                break;
        }
    }
}
