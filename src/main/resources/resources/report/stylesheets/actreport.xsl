<?xml version="1.0" encoding="UTF-8"?>
<!-- HTML report of several actions: one row per action with its priority, status and owner. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" media-type="text/html" encoding="UTF-8"/>
  <xsl:template match="/report">
    <html>
      <head><title>Actions</title></head>
      <body>
        <h1>Actions (<xsl:value-of select="count(object)"/>)</h1>
        <table border="1">
          <tr><th>ID</th><th>Name</th><th>Priority</th><th>Status</th><th>Owner</th><th>Description</th></tr>
          <xsl:for-each select="object">
            <tr>
              <td><xsl:value-of select="attribute[@name='V_ID']"/></td>
              <td><xsl:value-of select="@name"/></td>
              <td><xsl:value-of select="attribute[@name='V_priority']"/></td>
              <td><xsl:value-of select="attribute[@name='V_status']"/></td>
              <td><xsl:value-of select="attribute[@name='V_user']"/></td>
              <td><xsl:value-of select="attribute[@name='V_description']"/></td>
            </tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
