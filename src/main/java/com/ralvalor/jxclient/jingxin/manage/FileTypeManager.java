/*
 * Classifies a file by its extension into a coarse FileType by checking fixed extension lists in a
 * fixed order, falling back to OTHER. getFileType extracts the extension from a path through
 * FileUtils, then delegates to getType.
 */
package com.ralvalor.jxclient.jingxin.manage;

import com.ralvalor.commonutils.FileUtils;

/**
 * 文件类型管理类。
 */
public class FileTypeManager {
    
    //图片格式
    private final static String[] pics = {"jpg", "png", "bmp", "jpeg"};
    
    //多媒体格式
    private final static String[] videos = {"avi", "rmvb", "rm", "asf", "divx", 
        "mpg", "mpeg", "mpe", "wmv", "mp4", "mkv", "vob"};
    
    //zip压缩包格式
    private final static String[] zips = {"zip", "rar"};
    
    //文本格式
    private final static String[] txts = {"txt"};
    
    //音乐格式
    private final static String[] musics = {"mp3", "wma", "aac", "wav", "flac", 
        "ogg", "ape", "amr"};
    
    /**
     * 判断是否为某种类型的文件后缀。
     *
     * @param ex 文件后缀
     * @param type 后缀格式数组
     * @return true表示是，反之表示否
     */
    private static boolean contain(String ex, String[] type){
        // Case-insensitive linear scan, so "JPG" matches "jpg". A null ex never matches, because
        // equalsIgnoreCase(null) is false.
        for(int i = 0; i < type.length; i++){
            if(type[i].equalsIgnoreCase(ex)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获取文件类型。
     * 
     * @param filePath 文件的绝对路径
     * @return 类型
     */
    public static FileType getFileType(String filePath){
        String exName = FileUtils.getFileExtension(filePath);
        return getType(exName);
    }
    
    /**
     * 获取文件类型。
     * 
     * @param exName 文件后缀
     * @return 类型
     */
    public static FileType getType(String exName){
        // The first list that matches wins; no extension currently appears in two lists.
        if(contain(exName, pics)){
            return FileType.IMAGE;
        }
        if(contain(exName, videos)){
            return FileType.VIDEO;
        }
        if(contain(exName, zips)){
            return FileType.ZIP;
        }
        if(contain(exName, txts)){
            return FileType.TXT;
        }
        if(contain(exName, musics)){
            return FileType.MUSIC;
        }
        // Reached for null, empty or unlisted extensions such as "pdf".
        return FileType.OTHER;
    }
    
    /**
     * 文件类型。
     */
    public enum FileType{
        /**
         * 图片
         */
        IMAGE,
        /**
         * 视频
         */
        VIDEO,
        /**
         * 压缩包
         */
        ZIP,
        /**
         * 文本
         */
        TXT,
        /**
         * 音频
         */
        MUSIC,
        
        /**
         * 其他
         */
        OTHER;
    }
    
}
