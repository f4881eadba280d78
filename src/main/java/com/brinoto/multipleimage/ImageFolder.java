/*
 * Describes one image folder in the folder list: its directory, display name, cover image path,
 * image count, and whether it stands for all photos. No setter takes the name; setDir derives it
 * from the directory path.
 */
package com.brinoto.multipleimage;

public class ImageFolder {
    /**
     * 文件夹路径
     */
    private String dir;
    /**
     * 文件夹封面图片路径
     */
    private String firstImagePath;
    /**
     * 文件夹名字
     */
    private String name;
    /**
     * 文件夹中的图片数量
     */
    private int count;

    /**
     * 是否是所有照片组成的文件夹
     */
    private boolean allPhoto;

    public ImageFolder() {
    }

    /**
     * Builds a folder whose allPhoto flag is set from the start.
     */
    public ImageFolder(boolean allPhoto) {
        this.allPhoto = allPhoto;
    }

    public String getDir() {
        return dir;
    }

    /**
     * dir must not be null. The name is the text after the last '/', so "/sdcard/DCIM/Camera"
     * gives "Camera". With no '/', lastIndexOf is -1 and the whole string is kept. A trailing '/'
     * gives an empty name.
     */
    public void setDir(String dir) {
        this.dir = dir;
        int lastIndexOf = this.dir.lastIndexOf("/");
        if(lastIndexOf < this.dir.length()){
            this.name = this.dir.substring(lastIndexOf+1);
        }else{
            this.name = this.dir.substring(lastIndexOf);
        }

    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isAllPhoto() {
        return allPhoto;
    }

    public void setAllPhoto(boolean allPhoto) {
        this.allPhoto = allPhoto;
    }

}
