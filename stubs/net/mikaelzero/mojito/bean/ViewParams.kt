// Stand-in for Mojito's view-position bean (com.github.mikaelzero.mojito, served only by JitPack).
package net.mikaelzero.mojito.bean

class ViewParams
