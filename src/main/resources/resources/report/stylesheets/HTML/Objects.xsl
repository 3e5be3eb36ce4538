<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML report: one table per object (its attributes), then the objects related to it. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" media-type="text/html" encoding="UTF-8"/>
  <xsl:template match="/report">
    <html>
      <head><title><xsl:value-of select="@title"/></title></head>
      <body>
        <h1><xsl:value-of select="@title"/></h1>
        <xsl:apply-templates select="object"/>
      </body>
    </html>
  </xsl:template>
  <xsl:template match="object">
    <h2><xsl:value-of select="@typeLabel"/>&#160;<xsl:value-of select="@name"/></h2>
    <table border="1">
      <xsl:for-each select="attribute">
        <tr><th><xsl:value-of select="@label"/></th><td><xsl:value-of select="."/></td></tr>
      </xsl:for-each>
    </table>
    <xsl:for-each select="related[object]">
      <h3><xsl:value-of select="@label"/></h3>
      <ul>
        <xsl:for-each select="object">
          <li><xsl:value-of select="@typeLabel"/>&#160;<xsl:value-of select="@name"/>
            <xsl:for-each select="attribute"> | <xsl:value-of select="@label"/>: <xsl:value-of select="."/></xsl:for-each>
          </li>
        </xsl:for-each>
      </ul>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
