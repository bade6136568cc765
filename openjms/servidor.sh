#!/usr/bin/env bash
# Starts the OpenJMS server of the example (JNDI on tcp://localhost:3035, topic topic1), from the
# project's root: bash openjms/servidor.sh. The first run creates its store in target/openjms.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/openjms
mvn -q -B -f openjms/pom.xml dependency:build-classpath -Dmdep.outputFile="$PWD/target/openjms/classpath.txt"
CP=$(cat target/openjms/classpath.txt)
OPTS="-Djavax.xml.parsers.DocumentBuilderFactory=com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl
 -Djavax.xml.parsers.SAXParserFactory=com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl
 -Dlog4j.configuration=file:openjms/log4j.xml -Dopenjms.home=openjms"
if [ ! -d target/openjms/db ]; then
  java $OPTS -cp "$CP" org.exolab.jms.tools.db.DBTool -create -config openjms/openjms.xml
fi
exec java $OPTS -cp "$CP" org.exolab.jms.server.JmsServer -config openjms/openjms.xml
