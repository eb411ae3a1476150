/*
 * Names the partitioning and the content types shared by the partition scanner, the viewer
 * configurations and the text tools.
 */
package com.rallemex.dtd.text;

public interface DTDPartitions
{
    public final static String DTD_PARTITIONING = "___xml_partitioning";

    public final static String DTD_PI = "__xml_pi";
	public final static String DTD_ENTITY     = "__xml_tag";
	public final static String DTD_COMMENT    = "__xml_comment";
}
