package app.dream

/** The five tabs of the bottom bar, in the order they are shown. */
enum class MainTab { Home, Stories, Create, Store, Profile }
