package com.lorvavik.framework.xmlreader;

/**
 * Restriccion de un tipo del archivo de customizing; sus hijos son conceptos.
 */
public class XMLEntityCustomRest extends XMLEntity {
}
