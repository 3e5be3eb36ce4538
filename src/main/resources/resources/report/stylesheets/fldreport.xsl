<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML report of several folders: each folder with the objects it holds. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" media-type="text/html" encoding="UTF-8"/>
  <xsl:template match="/report">
    <html>
      <head><title>Folders</title></head>
      <body>
        <h1>Folders (<xsl:value-of select="count(object)"/>)</h1>
        <xsl:for-each select="object">
          <h2><xsl:value-of select="attribute[@name='V_ID']"/>&#160;<xsl:value-of select="@name"/></h2>
          <p><xsl:value-of select="attribute[@name='V_description']"/></p>
          <table border="1">
            <tr><th>Type</th><th>ID</th><th>Name</th><th>Status</th></tr>
            <xsl:for-each select="related[@relationship='Content']/object">
              <tr>
                <td><xsl:value-of select="@typeLabel"/></td>
                <td><xsl:value-of select="attribute[@name='V_ID']"/></td>
                <td><xsl:value-of select="@name"/></td>
                <td><xsl:value-of select="attribute[@name='V_status']"/></td>
              </tr>
            </xsl:for-each>
          </table>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
