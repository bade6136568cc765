/*
 * Sends one mail from a sender to a list of recipients, with attached files.
 */
package com.lorvavik.framework.services;

import com.lorvavik.framework.util.ExceptionDS;

import java.util.List;

public interface IUtilMail {
    public void enviarMail(String aFrom, List aTo, String aSubject, String aText, List aFiles) throws ExceptionDS;
}
