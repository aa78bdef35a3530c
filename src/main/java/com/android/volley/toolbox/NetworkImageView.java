package com.android.volley.toolbox;

import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.android.volley.VolleyError;

public class NetworkImageView extends ImageView{

	/** The URL of the network image to load */
    private String url;

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    int defaultImageId;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    int errorImageId;

    /** Local copy of the ImageLoader. */
    private ImageLoader imageLoader;

    /** Current ImageContainer. (either in-flight or finished) */
    private ImageLoader.ImageContainer imageContainer;
    
    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     *
     * @param defaultImage Valid resource id
     */
    public void setDefaultImageResId(int defaultImage) {
        this.defaultImageId = defaultImage;
    }
    
    /**
     * Resource ID of the image to be used if the network response fails.
     *
     * @param errorImage Valid resource id
     */
    public void setErrorImageResId(int errorImage) {
        this.errorImageId = errorImage;
    }
	
	protected NetworkImageView(){
		super(null);
	}

	/**
     * Shows the default image, or clears the view if no default image is set.
     */
    private void setDefaultImageOrNull() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }
    
    /**
     * Loads the image for the view if it has a size or wraps its content.
     *
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    void loadImageIfNecessary(final boolean isInLayoutPass) {
        int width = getWidth();
       int height = getHeight();
       ScaleType scaleType = getScaleType();
         
        boolean wrapWidth = false;
        boolean wrapHeight = false;
        if (getLayoutParams()!=null) {
             wrapWidth = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
             wrapHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
        }
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
         
         // With no size yet and not wrapping both ways, loading is deferred; onLayout calls this
         // again once the view has been measured.
         if (width == 0 && height == 0 && !isFullyWrapContent) {
           return;
         }
             
         // if the URL to be loaded in this view is empty, cancel any old requests and show the default image.
         if (TextUtils.isEmpty(url)) {
        	 if (imageContainer != null) {
        		 imageContainer.cancelRequest();
        		 imageContainer = null;
        	 }
        	 setDefaultImageOrNull();
        	 return;
         }
             
         // If the request is from the same URL, return.
         if (imageContainer != null && imageContainer.getRequestUrl() != null) {
        	 if (imageContainer.getRequestUrl().equals(url)) {
               return;
        	 } else {
        		 // if there is a pending request for this view, cancel it.
        		 imageContainer.cancelRequest();
        		 // The old image is replaced by the default at once so a stale picture never shows
        		 // while the new URL loads.
        		 setDefaultImageOrNull();
        	 }
         }
         
         // Calculate the max image width / height to use while ignoring WRAP_CONTENT dimens.
          int maxWidth = wrapWidth ? 0 : width;
          int maxHeight = wrapHeight ? 0 : height;
         
         imageContainer = imageLoader.get(url,
                 new ImageLoader.ImageListener() {
                     @Override
                     public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                     }

                     @Override
                     public void onErrorResponse(VolleyError error) {
                         if (errorImageId != 0) {
                             setImageResource(errorImageId);
                         }
                     }
                 }, maxWidth, maxHeight,scaleType);
          
     }
    
    @Override
    protected void drawableStateChanged() {
    	super.drawableStateChanged();
    	invalidate();
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	if (imageContainer != null) {
    		// If the view was bound to an image request, cancel it and clear out the image from the view.
    		imageContainer.cancelRequest();
    		setImageBitmap(null);
    		// also clear out the container so we can reload the image if necessary.
    		imageContainer = null;
    	}
    	super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	// Every layout pass attempts a load; the same-URL check above keeps this cheap.
    	super.onLayout(changed, left, top, right, bottom);
    	loadImageIfNecessary(true);
    }

}
