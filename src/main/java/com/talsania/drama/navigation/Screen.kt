/*
 * Lists the app's destinations as singleton objects, each carrying its route string. Routes with a
 * brace placeholder are templates, and their createRoute helpers fill the placeholder by plain
 * string concatenation. The transition functions compare destination routes against these same
 * strings.
 */
package com.talsania.drama.navigation

sealed class Screen(val route: String) {
    object Splash : Screen("splash")
    object Home : Screen("home")
    object MovieDetail : Screen("movieDetail/{movieId}") {
        /**
         * For example, movieId "42" gives "movieDetail/42".
         */
        fun createRoute(movieId: String) = "movieDetail/$movieId"
    }
    /**
     * The base route has no placeholder. createRoute appends the id and the comma-joined
     * positions: id "7" with positions 0 and 1500 gives "player/7/0,1500", and an empty list
     * leaves "player/7/".
     */
    object Player : Screen("player") {
        /**
         * Opens the player on a drama by id; the player destination asks the drama service for it
         * and leaves [router] (Home, then Player) as the back stack.
         */
        fun createRoute(dramaId: String, positions: List<Long>, router: List<Screen>) =
            "$route/$dramaId/${positions.joinToString(",")}"
    }
    object CollectList : Screen("collectList")
    object RecommendList : Screen("recommendList")
    object Welfare : Screen("welfare")
    object WithdrawProgress : Screen("withdrawProgress")
    object UserTaskDetail : Screen("userTaskDetail")
    object InputPhone : Screen("inputPhone")
    object VerifyPhoneCode : Screen("verifyPhoneCode/{phone}") {
        fun createRoute(phone: String) = "verifyPhoneCode/$phone"
    }
    object DeleteUser : Screen("deleteUser")
    object IncomeList : Screen("incomeList")
    object IncomeDetail : Screen("incomeDetail")
    object EatSubsidy : Screen("eatSubsidy")
    object RetailCaptain : Screen("retailCaptain")
    object PlayGround : Screen("playGround")
    object Settings : Screen("settings")
    object ClearCache : Screen("clearCache")
    object About : Screen("about")
    object Profile : Screen("profile")
    object MovieList : Screen("movieList")
    object WebScreen : Screen("web_screen/{title}/{url}") {
        fun createRoute(title: String, url: String) = "web_screen/$title/$url"
    }
    object AccountSecret : Screen("accountSecret")
}
