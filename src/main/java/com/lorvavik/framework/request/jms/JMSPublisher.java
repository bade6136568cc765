package com.lorvavik.framework.request.jms;

import com.lorvavik.framework.util.MapDS;

import java.util.Properties;

import javax.jms.Message;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Publishes one text value to "topic1". A subscriber on the same connection receives it and hands
 * it to a JMSProcessor; the connection and the JNDI context are closed when the call ends.
 */
public class JMSPublisher {

	public void sendMessage(MapDS aParams) throws Exception {

		Properties env = new Properties();
		env.put(Context.PROVIDER_URL, "tcp://localhost:3035");
		env.put(Context.INITIAL_CONTEXT_FACTORY, "org.exolab.jms.jndi.InitialContextFactory");
		
		InitialContext jndi = new InitialContext(env);

		TopicConnection connection = null;
		try {
			TopicConnectionFactory conFactory = (TopicConnectionFactory) jndi.lookup("ConnectionFactory");
			connection = conFactory.createTopicConnection();

			TopicSession pubSession = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			TopicSession subSession = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			Topic chatTopic = (Topic)jndi.lookup("topic1");
			TopicPublisher publisher = pubSession.createPublisher(chatTopic);
		
			// A nondurable topic subscriber only receives messages published after it exists. So it is
			// created, and the connection started, before publish.
			TopicSubscriber susbcriber = subSession.createSubscriber(chatTopic);

			connection.start();

			StreamMessage message = pubSession.createStreamMessage();
			// Only the "texto" entry is sent, as the single object in the stream.
			message.writeObject(aParams.getString("texto"));
			publisher.publish(message);
			// Every subscriber to the topic gets every call's message: this call runs only its own.
			Message recibido;
			do {
				recibido = susbcriber.receive();
			} while (!message.getJMSMessageID().equals(recibido.getJMSMessageID()));
			new JMSProcessor().onMessage(recibido);
		} finally {
			// Closing the connection closes its sessions, the publisher and the subscriber.
			if (connection != null)
				connection.close();
			jndi.close();
		}
	}
}
