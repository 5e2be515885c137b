package com.dorsalin.saloonshop.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to doUpload: the stored image's id and, in image_name, its URL.
 */
public class ImageUpload extends StatusModel {

    @SerializedName("image_id")
    @Expose
    private String imageId;
    @SerializedName("image_name")
    @Expose
    private String imageName;

    public String getImageId() {
        return imageId;
    }

    public String getImageName() {
        return imageName;
    }
}
