/*
 * Fills the categories list, marking host.selectedCategory, then sets toolbar navigation from the
 * result: icon 2131230907 with NavClickListener kind 0 when categories exist, otherwise icon
 * 2131230923, kind 1 and drawer lock mode 1.
 */
package app.ui

class CategoryLoader(private val host: CategoriesFragment) {

    suspend fun load() {
        val activity = host.currentActivity() ?: return
        val categories = CategoriesFragment.loadCategories(host, activity)

        host.categoriesRecycler.setItems(categories, host.selectedCategory, false)

        val toolbar = host.toolbar!!
        if (categories.size > 0) {
            toolbar.setNavigationIcon(2131230907)
            toolbar.setNavigationOnClickListener(NavClickListener(host, 0))
        } else {
            toolbar.setNavigationIcon(2131230923)
            toolbar.setNavigationOnClickListener(NavClickListener(host, 1))
            host.drawerLayout!!.setDrawerLockMode(1)
        }
    }
}
