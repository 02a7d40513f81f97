/*
 * Builds a Compose ImageVector from an Android vector XML resource. The composable overload caches
 * the result with remember and delegates to the non-composable overload. That overload opens the
 * resource's XML parser, moves it to the first start tag and hands it to loadVectorResourceInner.
 * The loader walks the parser node by node, then builds the image, and only the imageVector from
 * its load result is returned.
 */
package app.vectorres

import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import android.util.Xml
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import org.xmlpull.v1.XmlPullParserException
import vectorxml.VectorXmlParser
import vectorxml.VectorXmlUtils

@Composable
fun ImageVector.Companion.vectorResource(id: Int): ImageVector {
  val configuration = LocalConfiguration.current
  val context = LocalContext.current
  val res = context.resources
  val theme = context.theme
  // Cached by id, theme, resources and configuration, so any of them changing rebuilds the vector.
  return remember(id, theme, res, configuration) { vectorResource(theme, res, id) }
}

@Throws(XmlPullParserException::class)
fun ImageVector.Companion.vectorResource(theme: Resources.Theme? = null, res: Resources, id: Int): ImageVector =
  res.getXml(id).run {
    // The loader expects the parser to sit on the root element, because the attribute set and
    // builder are created from the parser's current position.
    VectorXmlUtils.seekToStartTag(this)
    loadVectorResourceInner(theme, res, this)
  }.imageVector

@Throws(XmlPullParserException::class)
fun loadVectorResourceInner(theme: Resources.Theme? = null, res: Resources, parser: XmlResourceParser): VectorCache.VectorLoadResult {
  val attrs: AttributeSet = Xml.asAttributeSet(parser)
  val innerParser = VectorXmlParser(parser)
  val builder = VectorXmlUtils.createVectorImageBuilder(innerParser, res, theme, attrs)
  // Each parse call returns the updated depth, which is fed into the next call, so nesting state
  // carries across loop iterations; it starts at 0 for the root.
  var depth = 0
  while (!VectorXmlUtils.isAtEnd(parser)) {
    depth = VectorXmlUtils.parseCurrentVectorNode(innerParser, res, attrs, theme, builder, depth)
    parser.next()
  }
  // The load result pairs the built vector with the config that the inner parser collected during
  // the walk.
  return VectorCache.VectorLoadResult(builder.build(), innerParser.config)
}
