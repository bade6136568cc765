package com.lorvavik.framework.xmlreader;

/**
 * Concepto de una restriccion del archivo de customizing.
 */
public class XMLEntityCustomRestConc extends XMLEntity {
}
