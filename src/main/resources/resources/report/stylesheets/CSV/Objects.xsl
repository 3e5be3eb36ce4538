<?xml version="1.0" encoding="UTF-8"?>
<!-- CSV report: one line per object (type, name, then each attribute as label=value). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" media-type="text/csv" encoding="UTF-8"/>
  <xsl:template match="/report">
    <xsl:for-each select="object">
      <xsl:value-of select="@typeLabel"/>,<xsl:value-of select="@name"/>
      <xsl:for-each select="attribute">,"<xsl:value-of select="@label"/>=<xsl:value-of select="."/>"</xsl:for-each>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
