package org.lorlerix.utils.files;

/**
 * Sub-folders of the system temp folder that the utilities write to.
 */
public enum TempFolders {
    /**
     * The constant's name serves as both the folder name and the unique-name prefix.
     */
    UNIQUE_CMD
}
