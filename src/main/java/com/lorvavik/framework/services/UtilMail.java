/*
 * Sends plain-text mail with file attachments over SMTP through JavaMail, to the host given at
 * construction. enviarMail builds a session pointed at that host, sets the sender and each TO
 * recipient, takes the body from armarContent and sends it. Every failure, from address parsing to
 * transport, reaches the caller as an ExceptionDS carrying only the original exception's toString
 * text.
 */
package com.lorvavik.framework.services;

import com.lorvavik.framework.util.ExceptionDS;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class UtilMail implements IUtilMail {
    private String hostSmtp;

    public UtilMail(String aHostSmtp) {
        hostSmtp = aHostSmtp;
    }

    public void enviarMail(String aFrom, List aTo, String aSubject, String aText, List aFiles) throws ExceptionDS {
        try {
            Properties props = new Properties();
            // The host is read through getHostSmtp rather than the field, so an override of that
            // method changes where mail goes.
            props.put("mail.smtp.host", getHostSmtp());
            // Session.getInstance builds a fresh session on each call, so no settings carry over
            // between sends.
            Session session = Session.getInstance(props, null);
            session.setDebug(false);

            Message msg = new MimeMessage(session);

            // set the from and to address
            msg.setFrom(new InternetAddress(aFrom));

            // Each element of aTo must be a String address; each becomes its own TO recipient.
            for (Iterator itTo = aTo.iterator(); itTo.hasNext(); ) {
                String to = (String)itTo.next();
                msg.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
            }

            // Setting the Subject and Content Type
            msg.setSubject(aSubject);
            msg.setContent(armarContent(aText, aFiles));

            Transport.send(msg);
        } catch (Exception e) {
            throw new ExceptionDS(e.toString());
        }
    }

    protected String getHostSmtp() throws ExceptionDS {
        return hostSmtp;
    }

    /**
     * Each element of aFiles must be a String path; an empty list yields a body holding only the
     * text part.
     */
    protected Multipart armarContent(String aText, List aFiles) throws ExceptionDS {
        Multipart multipart = new MimeMultipart();
        try {

            // attach files
            for (Iterator itFiles = aFiles.iterator(); itFiles.hasNext(); ) {
                String fileName = (String)itFiles.next();
                BodyPart messageBodyPart = new MimeBodyPart();
                DataSource source = new FileDataSource(fileName);
                messageBodyPart.setDataHandler(new DataHandler(source));
                // The attachment name is the path string exactly as passed in.
                messageBodyPart.setFileName(fileName);
                multipart.addBodyPart(messageBodyPart);
            }

            // final text
            BodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(aText);
            multipart.addBodyPart(messageBodyPart);
            return multipart;
        } catch (Exception e) {
            throw new ExceptionDS(e.toString());
        }
    }
}
