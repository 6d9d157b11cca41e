// Stands in for Fresco 1.13 (com.facebook.drawee.view.SimpleDraweeView): a small stand-in written for this
// project. An ImageView that shows the Uri it is given (by setImageURI or by a controller) through Glide 3,
// with the hierarchy's failure image and corner rounding.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class SimpleDraweeView extends ImageView {

    private GenericDraweeHierarchy hierarchy;
    private DraweeController controller;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    /**
     * Null until setHierarchy is called in this stub, unlike Fresco, whose SimpleDraweeView builds
     * a default hierarchy when it is constructed.
     */
    public GenericDraweeHierarchy getHierarchy() {
        return hierarchy;
    }

    public DraweeController getController() {
        return controller;
    }

    public void setController(DraweeController controller) {
        this.controller = controller;
        load(controller instanceof AbstractDraweeController ? ((AbstractDraweeController) controller).getUri() : null);
    }

    @Override
    public void setImageURI(Uri uri) {
        this.controller = null;
        load(uri);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString != null ? Uri.parse(uriString) : null);
    }

    @SuppressWarnings("unchecked")
    private void load(Uri uri) {
        if (uri == null) {
            Glide.clear(this);
            setImageDrawable(null);
            return;
        }
        DrawableRequestBuilder<Uri> request = Glide.with(getContext()).load(uri);
        if (hierarchy != null && hierarchy.getFailureImageResId() != 0) {
            request = request.error(hierarchy.getFailureImageResId());
        }
        RoundingParams rounding = hierarchy != null ? hierarchy.getRoundingParams() : null;
        // Only the first corner radius is read, so every corner gets the same rounding; Fresco
        // rounds each corner by its own radius.
        if (rounding != null && rounding.getCornersRadii()[0] > 0) {
            request = request.bitmapTransform(
                    new RoundedCornersTransformation(getContext(), Math.round(rounding.getCornersRadii()[0]), 0));
        }
        request.into(this);
    }
}
