#!/bin/sh
# Builds target/mdr-portlet.war and runs it in Apache Pluto 2.0.3 on Tomcat 9.0.98,
# on a portal page of its own (the default page): http://127.0.0.1:$PORT/pluto/portal/
# (log in as pluto / pluto). Settings: PORT (default 8080), ADDRESS (default 127.0.0.1).
# Everything is fetched through Maven into host/work/ (git-ignored). Ctrl-C stops it.
set -e
cd "$(dirname "$0")/.."
PORT=${PORT:-8080}
ADDRESS=${ADDRESS:-127.0.0.1}
W=host/work
T=$W/apache-tomcat-9.0.98
get() { mvn -q -B org.apache.maven.plugins:maven-dependency-plugin:3.6.1:copy -Dartifact="$1" -DoutputDirectory="$2"; }

mvn -q -B package -DskipTests

if [ ! -f $T/.ready ]; then   # one-time setup of Tomcat and the portal's shared jars
  rm -rf $W && mkdir -p $W
  get org.apache.tomcat:tomcat:9.0.98:zip $W
  unzip -q $W/tomcat-9.0.98.zip -d $W
  for a in org.apache.portals.pluto:pluto-container-api:2.0.3 org.apache.portals.pluto:pluto-container-driver-api:2.0.3 \
      org.apache.portals.pluto:pluto-taglib:2.0.3 org.apache.portals:portlet-api_2.0_spec:1.0 javax.ccpp:ccpp:1.0; do
    get $a $T/lib
  done
  get org.apache.portals.pluto:pluto-portal:2.0.3:war $W
  # no shutdown port; HTTP port and address from system properties set below
  sed -i 's/port="8005"/port="-1"/; s/port="8080"/port="${port.http}" address="${address.http}"/' $T/conf/server.xml
  printf '%s\n' '<tomcat-users><role rolename="pluto"/>' \
    '<user username="pluto" password="pluto" roles="pluto"/></tomcat-users>' > $T/conf/tomcat-users.xml
  mkdir -p $T/conf/Catalina/localhost   # the descriptor also makes the portal start before the portlet
  echo '<Context crossContext="true"/>' > $T/conf/Catalina/localhost/pluto.xml
  touch $T/.ready
fi

# (Re)deploy on every run: a fresh portal whose default page holds the portlet, and the new war.
rm -rf $T/webapps/* $T/work/Catalina
unzip -q $W/pluto-portal-2.0.3.war -d $T/webapps/pluto
sed -i 's|<render-config default="[^"]*">|<render-config default="MDR portlet">\
    <page name="MDR portlet" uri="/WEB-INF/themes/pluto-default-theme.jsp">\
      <portlet context="/mdr-portlet" name="DrStandardPortlet"/>\
    </page>|' $T/webapps/pluto/WEB-INF/pluto-portal-driver-config.xml
cp target/mdr-portlet.war $T/webapps/

echo "Portal: http://$ADDRESS:$PORT/pluto/portal/  (user pluto, password pluto)"
cd $T
CATALINA_OPTS="$CATALINA_OPTS -Dport.http=$PORT -Daddress.http=$ADDRESS" exec sh bin/catalina.sh run
