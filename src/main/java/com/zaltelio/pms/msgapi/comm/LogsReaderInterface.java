/*
 * Callbacks that turn log files into output: a header, a footer and a line separator, a name for
 * each file, and one converted value per row.
 */
package com.zaltelio.pms.msgapi.comm;

import java.io.File;

public interface LogsReaderInterface {
    Object header();

    Object footer();

    Object newLine();

    Object convertFileName(File file);

    Object convertRow(String row, Object... param) throws Exception;
}
