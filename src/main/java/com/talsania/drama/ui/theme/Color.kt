/*
 * Defines the app's Compose color constants as top-level vals: ten-step tonal scales for each hue,
 * then light- and dark-mode roles for text, fills, backgrounds and primary, secondary and tertiary
 * accents. Each value comes from a 0xAARRGGBB literal, so the first byte is alpha and the next
 * three are red, green and blue. Many role colors repeat a scale step's hex literal instead of
 * referring to that scale's val, so the two must be edited together. Nothing here holds state or
 * depends on call order.
 */
package com.talsania.drama.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Steps run from 0, a near-white tint (0xfff2ec), to 9, a deep shade (0x6b0000), and most scales
 * below follow the same light-to-dark order.
 */
val Brand0 = Color(0xfffff2ec)
val Brand1 = Color(0xfffedcd0)
val Brand2 = Color(0xfffdb6a1)
val Brand3 = Color(0xfffc8e72)
val Brand4 = Color(0xfffb6344)
val Brand5 = Color(0xfffa3516)
val Brand6 = Color(0xffd6210c)
val Brand7 = Color(0xffb31105)
val Brand8 = Color(0xff8f0500)
val Brand9 = Color(0xff6b0000)
val Blue0 = Color(0xffeaf5ff)
val Blue1 = Color(0xffcbe7fe)
val Blue2 = Color(0xff98cdfd)
val Blue3 = Color(0xff65b1fd)
val Blue4 = Color(0xff3294fc)
val Blue5 = Color(0xff0076fb)
val Blue6 = Color(0xff0062d7)
val Blue7 = Color(0xff004eb4)
val Blue8 = Color(0xff003c90)
val Blue9 = Color(0xff002c6c)
val Green0 = Color(0xffebf7ec)
val Green1 = Color(0xffcff0d0)
val Green2 = Color(0xffa3e1a7)
val Green3 = Color(0xff7bd182)
val Green4 = Color(0xff57c262)
val Green5 = Color(0xff38b346)
val Green6 = Color(0xff2d953b)
val Green7 = Color(0xff23772f)
val Green8 = Color(0xff195a24)
val Green9 = Color(0xff103c18)
val Grey0 = Color(0xfff9f9f9)
val Grey1 = Color(0xffeae7e6)
val Grey2 = Color(0xff222222)
val Grey3 = Color(0xff808080)
val Grey4 = Color(0xff928a88)
val Grey5 = Color(0xff756c6b)
val Grey6 = Color(0xff615655)
val Grey7 = Color(0xff4c4141)
val Grey8 = Color(0xff382e2e)
val Grey9 = Color(0xff231c1c)
val Indigo0 = Color(0xffeceff8)
val Indigo1 = Color(0xffd0d7f0)
val Indigo2 = Color(0xffa5b1e1)
val Indigo3 = Color(0xff7e8ed3)
val Indigo4 = Color(0xff5b6cc4)
val Indigo5 = Color(0xff3c4eb5)
val Indigo6 = Color(0xff303fa1)
val Indigo7 = Color(0xff26328c)
val Indigo8 = Color(0xff1d2678)
val Indigo9 = Color(0xff151b63)
val LightBlue0 = Color(0xffe9f7fd)
val LightBlue1 = Color(0xffc9ecfc)
val LightBlue2 = Color(0xff95d8f8)
val LightBlue3 = Color(0xff62c2f5)
val LightBlue4 = Color(0xff30acf1)
val LightBlue5 = Color(0xff0094ee)
val LightBlue6 = Color(0xff007aca)
val LightBlue7 = Color(0xff0062a7)
val LightBlue8 = Color(0xff004b83)
val LightBlue9 = Color(0xff00355f)
val LightGreen0 = Color(0xfff3f8ec)
val LightGreen1 = Color(0xffe2f0cf)
val LightGreen2 = Color(0xffc7e2a4)
val LightGreen3 = Color(0xffacd37c)
val LightGreen4 = Color(0xff92c559)
val LightGreen5 = Color(0xff79b639)
val LightGreen6 = Color(0xff62982e)
val LightGreen7 = Color(0xff4d7924)
val LightGreen8 = Color(0xff385b1a)
val LightGreen9 = Color(0xff243d11)
val Lime0 = Color(0xfff2fae6)
val Lime1 = Color(0xffe2f6c5)
val Lime2 = Color(0xffcaed8e)
val Lime3 = Color(0xffb6e35b)
val Lime4 = Color(0xffa6da2c)
val Lime5 = Color(0xff99d100)
val Lime6 = Color(0xff7dae00)
val Lime7 = Color(0xff618b00)
val Lime8 = Color(0xff476800)
val Lime9 = Color(0xff2e4600)
val Orange0 = Color(0xfffff9ea)
val Orange1 = Color(0xffffeecc)
val Orange2 = Color(0xfffedb99)
val Orange3 = Color(0xfffec366)
val Orange4 = Color(0xfffda933)
val Orange5 = Color(0xfffd8b00)
val Orange6 = Color(0xffd36900)
val Orange7 = Color(0xffa94c00)
val Orange8 = Color(0xff7f3300)
val Orange9 = Color(0xff541d00)
val Red0 = Color(0xfffff2ed)
val Red1 = Color(0xfffedcd1)
val Red2 = Color(0xfffdb7a3)
val Red3 = Color(0xfffc8f75)
val Red4 = Color(0xfffb6448)
val Red5 = Color(0xfffa371b)
val Red6 = Color(0xffd62311)
val Red7 = Color(0xffb31309)
val Red8 = Color(0xff8f0603)
val Red9 = Color(0xff6b0001)
val Yellow4 = Color(0xfffcda32)
val Amber0 = Color(0x000000ff)
val Amber1 = Color(0x000000ff)
val Amber2 = Color(0x000000ff)
val Amber3 = Color(0x000000ff)
val Amber4 = Color(0x000000ff)
val Amber5 = Color(0x000000ff)
val Amber6 = Color(0x000000ff)
val Amber7 = Color(0x000000ff)
val Amber8 = Color(0x000000ff)
val Amber9 = Color(0x000000ff)
/**
 * copy replaces only the alpha, so Text1Light keeps RGB 0x0b0b0b at 80% opacity; the four text
 * tiers step down through 1.0, 0.80, 0.60 and 0.35.
 */
val Text0Light = Color(0xff0b0b0b).copy(alpha=1.0f)
val Text1Light = Color(0xff0b0b0b).copy(alpha=0.80f)
val Text2Light = Color(0xff0b0b0b).copy(alpha=0.60f)
val Text3Light = Color(0xff0b0b0b).copy(alpha=0.35f)
/**
 * Fills are one near-black at 5, 9 and 13 percent alpha, so each darkens whatever surface it is
 * drawn over rather than setting a solid color of its own.
 */
val Fill0Light = Color(0xff111111).copy(alpha=0.05f)
val Fill1Light = Color(0xff111111).copy(alpha=0.09f)
val Fill2Light = Color(0xff111111).copy(alpha=0.13f)
/**
 * copy(alpha = 1.00f) leaves these already-opaque values unchanged.
 */
val Bg0Light = Color(0xffffffff).copy(alpha=1.00f)
val Bg1Light = Color(0xfff9fafa).copy(alpha=1.00f)
val Bg2Light = Color(0xffdddddd).copy(alpha=1.00f)
val Bg3Light = Color(0xffe6e7e8).copy(alpha=1.00f)
val Bg4Light = Color(0xffd6d6d6).copy(alpha=1.00f)
/**
 * Primary roles repeat Brand hex literals: PrimaryLight matches Brand5, PrimaryHoverLight matches
 * Brand6, and both PrimaryDisabledLight and PrimaryLightActive match Brand2, so changing a Brand
 * val does not change them.
 */
val PrimaryLight = Color(0xfffa3516).copy(alpha=1.00f)
val PrimaryActiveLight = Color(0xfffea933).copy(alpha=1.00f)
val PrimaryDisabledLight = Color(0xfffdb6a1).copy(alpha=1.00f)
val PrimaryHoverLight = Color(0xffd6210c).copy(alpha=1.00f)
val PrimaryLightActive = Color(0xfffdb6a1).copy(alpha=1.00f)
/**
 * Secondary roles repeat Orange steps the same way: base Orange5, active Orange7, disabled
 * Orange2, hover Orange6.
 */
val SecondaryLight = Color(0xfffd8b00).copy(alpha=1.00f)
val SecondaryActiveLight = Color(0xffa94c00).copy(alpha=1.00f)
val SecondaryDisabledLight = Color(0xfffedb99).copy(alpha=1.00f)
val SecondaryHoverLight = Color(0xffd36900).copy(alpha=1.00f)
/**
 * Tertiary roles repeat Grey5, Grey7 and Grey6, and SuccessLight below repeats Green5.
 */
val TertiaryLight = Color(0xff756c6b).copy(alpha=1.00f)
val TertiaryActiveLight = Color(0xff4c4141).copy(alpha=1.00f)
val TertiaryHoverLight = Color(0xff615655).copy(alpha=1.00f)
val SuccessLight = Color(0xff38b346).copy(alpha=1.00f)
/**
 * Dark text uses Grey0's value with the same alpha tiers as the light text, so Text1Dark and
 * Text1Light carry equal emphasis against their own backgrounds.
 */
val Text0Dark = Color(0xfff9f9f9).copy(alpha=1.0f)
val Text1Dark = Color(0xfff9f9f9).copy(alpha=0.8f)
val Text2Dark = Color(0xfff9f9f9).copy(alpha=0.6f)
val Text3Dark = Color(0xfff9f9f9).copy(alpha=0.35f)
/**
 * Dark fills mirror the light ones with white at the same 5, 9 and 13 percent alpha, so they
 * lighten the surface beneath.
 */
val Fill0Dark = Color(0xffffffff).copy(alpha=0.05f)
val Fill1Dark = Color(0xffffffff).copy(alpha=0.09f)
val Fill2Dark = Color(0xffffffff).copy(alpha=0.13f)
/**
 * Dark backgrounds get lighter with each step, from 0x16161a at Bg0 to 0x4f5159 at Bg4.
 */
val Bg0Dark = Color(0xff16161a).copy(alpha=1.00f)
val Bg1Dark = Color(0xff232429).copy(alpha=1.00f)
val Bg2Dark = Color(0xff35363c).copy(alpha=1.00f)
val Bg3Dark = Color(0xff43444a).copy(alpha=1.00f)
val Bg4Dark = Color(0xff4f5159).copy(alpha=1.00f)
/**
 * Repeats Red1's literal, so it does not follow edits to Red1.
 */
val DangerLightHover = Color(0xfffedcd1).copy(alpha=1.00f)
/**
 * Standalone opaque color outside every scale and role group.
 */
val AliPayColor = Color(0xff0fa2e6)

/**
 * These opaque values use uppercase hex and belong to no scale or role group above.
 */
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650A4)
val PurpleGrey40 = Color(0xFF625B71)
val Pink40 = Color(0xFF7D5260)
