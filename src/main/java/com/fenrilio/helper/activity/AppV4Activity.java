/*
 * Base activity for screens built from one layout. After the normal inflation, setContentView
 * hands the layout's root view group to the shared scaling helper, then walks the class chain and
 * assigns each @BoundView field the view with its id. startVerifyActivity only starts the given
 * activity class with a plain intent.
 */
package com.fenrilio.helper.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.lang.reflect.Field;

public class AppV4Activity extends FragmentActivity {

    /**
     * The activity itself, as a Context for subclasses.
     */
    protected Context context = this;

    /** Inflates the layout, scales it from the design width and fills the @BoundView fields. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // android.R.id.content is the frame the layout is inflated into, so its first child is the
        // layout root; that root is scaled only when it is a ViewGroup.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content.getChildAt(0) instanceof ViewGroup) {
            ScaleScreenHelperFactory.getInstance().loadViewGroup((ViewGroup) content.getChildAt(0));
        }
        // Walks from the runtime class up to AppV4Activity but not into it, so annotated fields of
        // every intermediate subclass are filled. An id missing from the layout sets the field to
        // null.
        for (Class<?> c = getClass(); c != AppV4Activity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BoundView bound = field.getAnnotation(BoundView.class);
                if (bound != null) {
                    // Lets the loop assign private fields as well as public ones.
                    field.setAccessible(true);
                    try {
                        field.set(this, findViewById(bound.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    public void startVerifyActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
